/*
 * Holds a job, hostname and protocol string, each with a plain getter and setter. Nothing is
 * checked, so any of them may be null.
 */
package co.taltevio.hide.me.models.responses;

public class ProtocolResponse {

    public String job;
    public String hostname;
    public String protocol;

    public String getHostname() {
        return hostname;
    }

    public String getJob() {
        return job;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

}
