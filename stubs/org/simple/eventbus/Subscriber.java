/*
 * Stand-in for AndroidEventBus (org.simple.eventbus), written for this project: the library is
 * not served by any registry. Marks a method of one parameter that EventBus calls with events
 * posted under the same tag.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /** Tag the method listens to; events posted without a tag use {@link EventBus#DEFAULT_TAG}. */
    String tag() default EventBus.DEFAULT_TAG;
}
