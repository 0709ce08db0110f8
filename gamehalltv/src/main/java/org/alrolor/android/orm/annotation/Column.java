/*
 * Marks a field as a database column: its required name, whether it is the id, its type given as a
 * fully qualified class name string defaulting to java.lang.String rather than a Class, a not-null
 * flag, and a default value that is empty unless set.
 */
package org.alrolor.android.orm.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * database column
 * 
 * 
 */
//注解注释
@Documented
//说明该注解将被包含在javadoc中
@Inherited
//说明子类可以继承父类中的该注解
@Retention(value = RetentionPolicy.RUNTIME)
//@Retention注解指定被注解的类型注解保存多久。RetentionPolicy.Runtime注解可保留到类加载期间。运行时，可以通过反射机制读取该注解的信息。
@Target(value = ElementType.FIELD)
//@Target注解指定注解可以应用于那些Java元素之上，ElementType.FIELD只能应用于字段，不能应用于方法、类或接口。
public @interface Column {

	boolean id() default false;

	String name();

	String type() default "java.lang.String";

	boolean notNull() default false;

	String defaultValue() default "";
}
