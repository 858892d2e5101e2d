package co.taltevio.hide.me.utils;

import io.sentry.Sentry;
import io.sentry.event.Event;
import io.sentry.event.EventBuilder;
import io.sentry.event.interfaces.ExceptionInterface;

public class SentryUtils {

	public static void capture(String title) {
		// Plain messages default to DEBUG level.
		capture(title, Event.Level.DEBUG);
	}

	public static void capture(String title, Event.Level level) {
		EventBuilder eventBuilder = new EventBuilder()
				.withMessage(title)
				.withLevel(level);
		// The static Sentry client must be initialised before any capture call.
		Sentry.getStoredClient().sendEvent(eventBuilder);
	}

	public static void capture(Throwable e) {
		EventBuilder eventBuilder = new EventBuilder()
				.withMessage(e.getMessage())
				.withLevel(Event.Level.ERROR)
				.withSentryInterface(new ExceptionInterface(e));
		// Finally, send the event to Sentry using the statically stored instance
		Sentry.getStoredClient().sendEvent(eventBuilder);
	}

	public static void capture(String title, Throwable e) {
		EventBuilder eventBuilder = new EventBuilder()
				.withMessage(e.getMessage())
				.withLevel(Event.Level.ERROR)
				.withSentryInterface(new ExceptionInterface(e))
				.withExtra("Description", title);
		// Finally, send the event to Sentry using the statically stored instance
		Sentry.getStoredClient().sendEvent(eventBuilder);
	}
}
