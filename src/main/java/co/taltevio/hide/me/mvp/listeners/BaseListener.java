/*
 * Common failure callback for the presenter listeners, carrying an error message and an action
 * code that FailureDef restricts to OK or OK_AND_QUIT.
 */
package co.taltevio.hide.me.mvp.listeners;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface BaseListener {

    @IntDef({
            FailureDef.OK,
            FailureDef.OK_AND_QUIT
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface FailureDef {

        int OK = 1;
        int OK_AND_QUIT = 2;
    }

    void onFailure(String errorMessage, @FailureDef int action);
}
