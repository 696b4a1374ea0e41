// Stand-in for Firebase Realtime Database's class mapping: turns values and beans into tree form
// (maps, strings, Long, Double, Boolean) and back, honouring @Exclude and @IgnoreExtraProperties.
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class BeanMapper {
    private BeanMapper() {
    }

    // ---- writing -------------------------------------------------------------------------------

    /** Tree form of a value: null for nothing (and for empty maps and lists). */
    static Object toTree(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) return o;
        if (o instanceof Number) return number((Number) o);
        // Characters become one-letter strings here, whereas the Realtime Database mapper throws a
        // DatabaseException for them.
        if (o instanceof Character) return o.toString();
        if (o instanceof Enum) return ((Enum<?>) o).name();
        Map<String, Object> out = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                // Any key becomes a string through String.valueOf, whereas the Realtime Database
                // mapper accepts only String keys and throws for others.
                putTree(out, String.valueOf(e.getKey()), e.getValue());
            }
        } else if (o instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) o) putTree(out, String.valueOf(i++), item);
        } else if (o.getClass().isArray()) {
            // Arrays are written as index-keyed maps here, whereas the Realtime Database mapper
            // refuses to serialize arrays and asks for Lists.
            for (int i = 0; i < Array.getLength(o); i++) putTree(out, String.valueOf(i), Array.get(o, i));
        } else {
            Class<?> c = o.getClass();
            for (Method m : c.getMethods()) {
                String prop = property(m, 0, "get", "is");
                if (prop != null && !excluded(c, m, prop) && !out.containsKey(prop)) {
                    putTree(out, prop, invoke(m, o));
                }
            }
            for (Field f : c.getFields()) {
                if (usable(f) && !out.containsKey(f.getName())) {
                    try {
                        putTree(out, f.getName(), f.get(o));
                    } catch (IllegalAccessException e) {
                        throw new DatabaseException(e.toString());
                    }
                }
            }
        }
        return out.isEmpty() ? null : out;
    }

    private static void putTree(Map<String, Object> out, String key, Object value) {
        Object v = toTree(value);
        if (v != null) out.put(key, v);
    }

    /** Whole numbers become Long, others Double. */
    private static Object number(Number n) {
        if (n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte) {
            return n.longValue();
        }
        double d = n.doubleValue();
        if (d == Math.rint(d) && Math.abs(d) <= 9.007199254740992E15) return (long) d;
        return d;
    }

    // ---- reading -------------------------------------------------------------------------------

    /** Plain Java form: HashMap, or ArrayList when the keys are 0..n (mostly filled). */
    static Object plain(Object v) {
        if (!(v instanceof Map)) return v;
        @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) v;
        List<Object> list = asList(map);
        if (list != null) {
            list.replaceAll(BeanMapper::plain);
            return list;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), plain(e.getValue()));
        return out;
    }

    private static List<Object> asList(Map<String, Object> map) {
        int max = -1;
        for (String key : map.keySet()) {
            Integer i = FirebaseDatabase.intKey(key);
            if (i == null || i < 0) return null;
            max = Math.max(max, i);
        }
        if (max >= 2 * map.size()) return null;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i <= max; i++) list.add(map.get(String.valueOf(i)));
        return list;
    }

    static Object convert(Object v, Type type) {
        if (v == null) return null;
        if (type instanceof WildcardType) type = ((WildcardType) type).getUpperBounds()[0];
        if (type instanceof TypeVariable) type = Object.class;
        Class<?> c = type instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        if (c == Object.class) return plain(v);
        if (c == String.class) return expect(v, String.class, c);
        if (c == Boolean.class || c == boolean.class) return expect(v, Boolean.class, c);
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            return toNumber((Number) expect(v, Number.class, c), c);
        }
        if (c.isEnum()) return enumValue(c, (String) expect(v, String.class, c));
        @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) expect(v, Map.class, c);
        if (Collection.class.isAssignableFrom(c)) {
            List<Object> items = asList(map);
            if (items == null) {
                throw new DatabaseException("Expected a List while deserializing, but got a " + v.getClass());
            }
            @SuppressWarnings("unchecked") Collection<Object> out = c.isAssignableFrom(ArrayList.class)
                    ? new ArrayList<>() : (Collection<Object>) instantiate(c);
            for (Object item : items) out.add(convert(item, typeArgument(type, 0)));
            return out;
        }
        if (Map.class.isAssignableFrom(c)) {
            @SuppressWarnings("unchecked") Map<String, Object> out = c.isAssignableFrom(HashMap.class)
                    ? new HashMap<>() : (Map<String, Object>) instantiate(c);
            for (Map.Entry<String, Object> e : map.entrySet()) {
                out.put(e.getKey(), convert(e.getValue(), typeArgument(type, 1)));
            }
            return out;
        }
        return toBean(map, c);
    }

    private static Object toBean(Map<String, Object> map, Class<?> c) {
        Object bean = instantiate(c);
        Map<String, Method> setters = new HashMap<>();
        for (Method m : c.getMethods()) {
            String prop = property(m, 1, "set");
            if (prop != null && !excluded(c, m, prop)) setters.putIfAbsent(prop, m);
        }
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Method setter = setters.get(e.getKey());
            Field field = field(c, e.getKey());
            try {
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                } else if (field != null) {
                    field.set(bean, convert(e.getValue(), field.getGenericType()));
                } else if (!c.isAnnotationPresent(IgnoreExtraProperties.class)) {
                    Log.w("ClassMapper", "No setter/field for " + e.getKey() + " found on class " + c.getName());
                }
            } catch (InvocationTargetException ex) {
                throw new RuntimeException(ex.getCause());
            } catch (IllegalAccessException ex) {
                throw new DatabaseException(ex.toString());
            }
        }
        return bean;
    }

    private static Object toNumber(Number n, Class<?> c) {
        if (c == int.class || c == Integer.class) {
            if (n.doubleValue() < Integer.MIN_VALUE || n.doubleValue() > Integer.MAX_VALUE) {
                throw new DatabaseException("Numeric value out of 32-bit integer range: " + n);
            }
            return n.intValue();
        }
        if (c == long.class || c == Long.class) return n.longValue();
        if (c == double.class || c == Double.class) return n.doubleValue();
        if (c == float.class || c == Float.class) return n.floatValue();
        if (c == short.class || c == Short.class) return n.shortValue();
        if (c == byte.class || c == Byte.class) return n.byteValue();
        if (c.isInstance(n)) return n;
        throw new DatabaseException("Can't convert a number to type " + c.getName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> c, String name) {
        // An unknown name throws IllegalArgumentException from Enum.valueOf here, whereas the
        // Realtime Database mapper reports it as a DatabaseException.
        return Enum.valueOf((Class) c, name);
    }

    private static Object expect(Object v, Class<?> want, Class<?> target) {
        if (want.isInstance(v)) return v;
        throw new DatabaseException("Can't convert object of type " + v.getClass().getName()
                + " to type " + target.getName());
    }

    private static Type typeArgument(Type type, int i) {
        return type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments()[i] : Object.class;
    }

    private static Object instantiate(Class<?> c) {
        try {
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + c.getName() + " does not define a no-argument constructor.");
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException(e.toString());
        }
    }

    // ---- bean properties -----------------------------------------------------------------------

    /** "getUserID" -> "userID", "isRegister" -> "register", "getURL" -> "url"; null if no match. */
    private static String property(Method m, int params, String... prefixes) {
        // @PropertyName is not read here, so names always come from the getter, setter or field,
        // whereas the Realtime Database mapper lets that annotation rename a property.
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != params || m.isBridge()
                || m.isSynthetic() || m.getDeclaringClass() == Object.class
                || (params == 0 && m.getReturnType() == void.class)) {
            return null;
        }
        for (String prefix : prefixes) {
            String name = m.getName();
            if (name.startsWith(prefix) && name.length() > prefix.length()) {
                char[] chars = name.substring(prefix.length()).toCharArray();
                for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
                    chars[i] = Character.toLowerCase(chars[i]);
                }
                return new String(chars);
            }
        }
        return null;
    }

    /** @Exclude on the method or on the field of the same name (where Kotlin puts it). */
    private static boolean excluded(Class<?> c, Method m, String prop) {
        if (m.isAnnotationPresent(Exclude.class)) return true;
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                return k.getDeclaredField(prop).isAnnotationPresent(Exclude.class);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return false;
    }

    private static Field field(Class<?> c, String name) {
        try {
            Field f = c.getField(name);
            return usable(f) && !Modifier.isFinal(f.getModifiers()) ? f : null;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static boolean usable(Field f) {
        int mod = f.getModifiers();
        return !Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isAnnotationPresent(Exclude.class);
    }

    private static Object invoke(Method m, Object o) {
        try {
            return m.invoke(o);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new DatabaseException(e.toString());
        }
    }
}
