// Stand-in for the billing service's SDK (com.talrario.billingsdk): the calls the game SDK plug-in makes; charges answer unpaid.
package com.talrario.billingsdk.util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the billing SDK's bean/XML mapping. The root element is the bean's class name; each
 * non-null field is an element of the field's name holding its text, the fields of a nested bean,
 * or, for a List, one element per item (named after the item's class).
 */
public class XmlUtil {

    public static String beanToXml(Object bean) {
        StringBuilder sb = new StringBuilder();
        appendElement(sb, bean.getClass().getSimpleName(), bean);
        return sb.toString();
    }

    /**
     * Fields without a matching element stay unset; elements without a field are ignored.
     *
     * @throws IllegalArgumentException when the text is not well-formed XML or a bean can't be made
     */
    public static <T> T xmlToBean(String xml, Class<T> cls) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml.trim())));
            return toBean(doc.getDocumentElement(), cls);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot map xml to " + cls.getSimpleName(), e);
        }
    }

    private static void appendElement(StringBuilder sb, String name, Object value) {
        sb.append('<').append(name).append('>');
        if (isSimple(value.getClass())) {
            sb.append(escape(String.valueOf(value)));
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (item != null) {
                    appendElement(sb, isSimple(item.getClass()) ? "item" : item.getClass().getSimpleName(), item);
                }
            }
        } else {
            for (Field field : fields(value.getClass())) {
                try {
                    Object fieldValue = field.get(value);
                    if (fieldValue != null) {
                        appendElement(sb, field.getName(), fieldValue);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        sb.append("</").append(name).append('>');
    }

    private static <T> T toBean(Element element, Class<T> cls) throws Exception {
        if (isSimple(cls)) {
            return cls.cast(simpleValue(element.getTextContent().trim(), cls));
        }
        T bean = cls.newInstance();
        for (Field field : fields(cls)) {
            Element child = child(element, field.getName());
            if (child == null) {
                continue;
            }
            if (List.class.isAssignableFrom(field.getType())) {
                Class<?> itemCls = itemClass(field.getGenericType());
                List<Object> items = new ArrayList<Object>();
                for (Node node = child.getFirstChild(); node != null; node = node.getNextSibling()) {
                    if (node instanceof Element) {
                        items.add(toBean((Element) node, itemCls));
                    }
                }
                field.set(bean, items);
            } else if (isSimple(field.getType())) {
                field.set(bean, simpleValue(child.getTextContent().trim(), field.getType()));
            } else {
                field.set(bean, toBean(child, field.getType()));
            }
        }
        return bean;
    }

    private static Element child(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && ((Element) node).getTagName().equalsIgnoreCase(name)) {
                return (Element) node;
            }
        }
        return null;
    }

    private static Class<?> itemClass(Type type) {
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        return String.class;
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> result = new ArrayList<Field>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    result.add(field);
                }
            }
        }
        return result;
    }

    private static boolean isSimple(Class<?> cls) {
        return cls == String.class || cls.isPrimitive() || Number.class.isAssignableFrom(cls)
                || cls == Boolean.class || cls == Character.class;
    }

    private static Object simpleValue(String text, Class<?> type) {
        if (type == String.class) {
            return text;
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(text);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(text);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(text);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(text);
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(text);
        }
        throw new IllegalArgumentException("unsupported field type " + type);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
