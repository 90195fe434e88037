/*
 * Runtime annotation that names a field's JSON key. It can also give a concrete class for fields
 * typed as an interface, and it has an allowNull flag that defaults to false.
 */
package app.sdk.core.json.internal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that JsonMapper writes and reads under the given key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonProperty {
    String key();

    /**
     * The class built when the field's type is an interface.
     */
    Class<?> interfaceImplType() default Void.class;

    boolean allowNull() default false;
}
