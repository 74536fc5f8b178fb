/*
 * Runtime-kept annotation that gives a sub-command its name, permission, exact argument count and
 * console rule.
 */
package me.selvarix.chunkhopper.command;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Command {

    String name();

    String permission() default "";

    int length();

    boolean inGame() default false;

}
