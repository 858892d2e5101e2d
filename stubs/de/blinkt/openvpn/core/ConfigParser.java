// Stand-in for the OpenVPN engine library's de.blinkt.openvpn.core.ConfigParser (not served by any
// registry). Reads an .ovpn text (options one per line, inline files as <name>...</name> blocks) into a
// VpnProfile: remote host and port, protocol and the inline CA. Other options are accepted as read.
package de.blinkt.openvpn.core;

import de.blinkt.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigParser {

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String msg) {
            super(msg);
        }
    }

    /** The last line read of each option, by lower-cased name, with its arguments (inline blocks: one). */
    private final Map<String, List<String>> options = new HashMap<>();

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader br = new BufferedReader(reader);
        String line;
        while ((line = br.readLine()) != null) {
            String trimmed = line.trim();
            if (trimmed.startsWith("<") && trimmed.endsWith(">") && !trimmed.startsWith("</")) {
                String name = trimmed.substring(1, trimmed.length() - 1);
                StringBuilder content = new StringBuilder();
                String inner;
                boolean closed = false;
                while ((inner = br.readLine()) != null) {
                    if (inner.trim().equals("</" + name + ">")) {
                        closed = true;
                        break;
                    }
                    content.append(inner).append('\n');
                }
                if (!closed) throw new ConfigParseError("No closing tag found for <" + name + ">");
                List<String> args = new ArrayList<>();
                args.add(name);
                args.add(VpnProfile.INLINE_TAG + content);
                addOption(args);
                continue;
            }
            List<String> args = splitLine(trimmed);
            if (!args.isEmpty() && !args.get(0).isEmpty()) addOption(args);
        }
    }

    private void addOption(List<String> args) {
        // Each name keeps only its last line, so a later remote replaces an earlier one; the
        // library keeps every line of an option and turns several remote lines into several
        // connections.
        options.put(args.get(0).toLowerCase(), args);
    }

    /** Splits one option line into words; "..." quotes a word, # and ; start a comment. */
    private static List<String> splitLine(String line) {
        List<String> args = new ArrayList<>();
        if (line.startsWith("#") || line.startsWith(";")) return args;
        StringBuilder word = null;
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"') {
                    quoted = false;
                } else {
                    word.append(c);
                }
            } else if (c == '"') {
                quoted = true;
                if (word == null) word = new StringBuilder();
            } else if (Character.isWhitespace(c)) {
                if (word != null) args.add(word.toString());
                word = null;
            } else {
                if (word == null) word = new StringBuilder();
                word.append(c);
            }
        }
        // A quote left open runs to the end of the line.
        if (word != null) args.add(word.toString());
        return args;
    }

    public VpnProfile convertProfile() throws ConfigParseError {
        VpnProfile profile = new VpnProfile();
        List<String> remote = options.get("remote");
        if (remote == null || remote.size() < 2) throw new ConfigParseError("No remote server given");
        profile.mServerName = remote.get(1);
        List<String> port = options.get("port");
        if (remote.size() > 2) {
            profile.mServerPort = checkPort(remote.get(2));
        } else if (port != null && port.size() > 1) {
            profile.mServerPort = checkPort(port.get(1));
        }
        List<String> proto = options.get("proto");
        if (remote.size() > 3) proto = remote.subList(2, 4);
        if (proto != null && proto.size() > 1) {
            String p = proto.get(1).toLowerCase();
            if (p.startsWith("udp")) {
                profile.mUseUdp = true;
            } else if (p.startsWith("tcp")) {
                profile.mUseUdp = false;
            } else {
                throw new ConfigParseError("Unsupported protocol " + proto.get(1));
            }
        }
        List<String> ca = options.get("ca");
        // Only remote, port, proto and ca reach the profile here; the library also turns options
        // such as dhcp-option DNS, route and auth-user-pass into profile settings.
        if (ca != null && ca.size() > 1) profile.mCaFilename = ca.get(1);
        return profile;
    }

    private static String checkPort(String port) throws ConfigParseError {
        try {
            int value = Integer.parseInt(port);
            if (value > 0 && value < 65536) return port;
        } catch (NumberFormatException ignored) {
        }
        throw new ConfigParseError("Invalid port " + port);
    }
}
