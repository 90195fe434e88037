/*
 * Runtime retention on fields lets reflection read the string from each enum constant. The value
 * has no default, so it must be given.
 */
package e.m.a.e.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON string of an enum constant, used by JsonMapper in place of the constant's name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonEnumValue {
    String value();
}
