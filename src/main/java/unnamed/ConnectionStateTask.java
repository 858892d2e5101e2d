/*
 * An ApiTask that hands its callback to the superclass and, when run, calls zab(null) on the o
 * field of what zaaj.a returns for the stored client.
 */
package unnamed;

import com.google.android.gms.common.api.internal.zaaj;
import com.google.android.gms.common.api.internal.zabf;

public final class ConnectionStateTask extends ApiTask {
    public final zaaj client;

    public ConnectionStateTask(zaaj client, zabf callback) {
        super(callback);
        this.client = client;
    }

    @Override
    public final void run() {
        zaaj.a(this.client).o.zab(null);
    }
}
