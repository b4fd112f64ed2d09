// Part of the stand-in for Cloud Firestore (firebase-firestore, not served here): turns maps and
// objects into stored document values (null, Boolean, Long, Double, String, Timestamp, List, Map)
// and reads documents back into objects through a no-argument constructor and setters/fields, the
// way Firestore's own mapper does (getters and public fields out; unknown properties ignored in).
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.Date

internal object CustomClassMapper {

    fun toDocument(data: Any): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        return toValue(data) as? Map<String, Any?>
            ?: throw IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: ${data.javaClass.name}")
    }

    fun toValue(value: Any?): Any? = when (value) {
        null, is String, is Boolean, is Timestamp -> value
        is Int, is Long, is Short, is Byte -> (value as Number).toLong()
        is Double, is Float -> (value as Number).toDouble()
        is Number -> throw IllegalArgumentException("Numbers of type ${value.javaClass.simpleName} are not supported, please use an int, long, float or double")
        is Char -> throw IllegalArgumentException("Characters are not supported, please use Strings")
        is Date -> Timestamp(value)
        is Enum<*> -> value.name
        is Map<*, *> -> LinkedHashMap<String, Any?>().also { out ->
            for ((k, v) in value) {
                if (k !is String) throw IllegalArgumentException("Maps with non-string keys are not supported")
                out[k] = toValue(v)
            }
        }
        is Collection<*> -> value.map { toValue(it) }
        is Array<*> -> throw IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead")
        else -> bean(value)
    }

    private fun bean(value: Any): Map<String, Any?> {
        val out = LinkedHashMap<String, Any?>()
        for (method in value.javaClass.methods) {
            val name = propertyName(method) ?: continue
            out[name] = toValue(method.invoke(value))
        }
        for (field in value.javaClass.fields) {
            if (Modifier.isStatic(field.modifiers) || Modifier.isTransient(field.modifiers)) continue
            if (!out.containsKey(field.name)) out[field.name] = toValue(field.get(value))
        }
        return out
    }

    private fun propertyName(method: Method): String? {
        if (Modifier.isStatic(method.modifiers) || method.parameterCount != 0 || method.declaringClass == Any::class.java) return null
        val name = method.name
        val rest = when {
            name.startsWith("get") && name.length > 3 -> name.substring(3)
            name.startsWith("is") && name.length > 2 &&
                (method.returnType == Boolean::class.javaPrimitiveType || method.returnType == Boolean::class.javaObjectType) -> name.substring(2)
            else -> return null
        }
        return decapitalize(rest)
    }

    private fun decapitalize(name: String): String {
        var i = 0
        while (i < name.length && name[i].isUpperCase()) i++
        // "URL" -> "url", "Id" -> "id", "URLName" -> "urlName"
        return when {
            i == 0 -> name
            i == 1 || i == name.length -> name.substring(0, i).lowercase() + name.substring(i)
            else -> name.substring(0, i - 1).lowercase() + name.substring(i - 1)
        }
    }

    fun <T> toObject(data: Map<String, Any?>, valueType: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return convert(data, valueType) as T
    }

    private fun convert(value: Any?, type: Type): Any? {
        if (type is WildcardType) return convert(value, type.upperBounds[0])
        val raw: Class<*> = when (type) {
            is Class<*> -> type
            is ParameterizedType -> type.rawType as Class<*>
            else -> Any::class.java
        }
        if (value == null) {
            if (raw.isPrimitive) throw RuntimeException("Can't convert null to ${raw.name}")
            return null
        }
        return when {
            raw == Any::class.java -> value
            raw == String::class.java -> value as? String ?: fail(value, raw)
            raw == Int::class.javaPrimitiveType || raw == Int::class.javaObjectType -> when (value) {
                is Long -> if (value in Int.MIN_VALUE..Int.MAX_VALUE) value.toInt() else fail(value, raw)
                is Double -> if (value >= Int.MIN_VALUE && value <= Int.MAX_VALUE) value.toInt() else fail(value, raw)
                else -> fail(value, raw)
            }
            raw == Long::class.javaPrimitiveType || raw == Long::class.javaObjectType -> (value as? Number)?.toLong() ?: fail(value, raw)
            raw == Double::class.javaPrimitiveType || raw == Double::class.javaObjectType -> (value as? Number)?.toDouble() ?: fail(value, raw)
            raw == Float::class.javaPrimitiveType || raw == Float::class.javaObjectType -> (value as? Number)?.toFloat() ?: fail(value, raw)
            raw == Boolean::class.javaPrimitiveType || raw == Boolean::class.javaObjectType -> value as? Boolean ?: fail(value, raw)
            raw == Timestamp::class.java -> value as? Timestamp ?: fail(value, raw)
            raw == Date::class.java -> (value as? Timestamp)?.toDate() ?: fail(value, raw)
            raw.isEnum -> raw.enumConstants.firstOrNull { (it as Enum<*>).name == value } ?: fail(value, raw)
            Collection::class.java.isAssignableFrom(raw) -> {
                val list = value as? List<*> ?: fail(value, raw)
                val element = (type as? ParameterizedType)?.actualTypeArguments?.get(0) ?: Any::class.java
                val out: MutableCollection<Any?> =
                    if (raw.isInterface || Modifier.isAbstract(raw.modifiers)) ArrayList()
                    else @Suppress("UNCHECKED_CAST") (raw.getDeclaredConstructor().newInstance() as MutableCollection<Any?>)
                list.mapTo(out) { convert(it, element) }
            }
            Map::class.java.isAssignableFrom(raw) -> {
                val map = value as? Map<*, *> ?: fail(value, raw)
                val element = (type as? ParameterizedType)?.actualTypeArguments?.get(1) ?: Any::class.java
                @Suppress("UNCHECKED_CAST")
                val out: MutableMap<String, Any?> =
                    if (raw.isInterface || Modifier.isAbstract(raw.modifiers)) HashMap()
                    else raw.getDeclaredConstructor().newInstance() as MutableMap<String, Any?>
                for ((k, v) in map) out[k as String] = convert(v, element)
                out
            }
            else -> toBean(value as? Map<*, *> ?: fail(value, raw), raw)
        }
    }

    private fun fail(value: Any, raw: Class<*>): Nothing =
        throw RuntimeException("Failed to convert value of type ${value.javaClass.name} to ${raw.simpleName}")

    private fun toBean(data: Map<*, *>, raw: Class<*>): Any {
        val constructor = try {
            raw.getDeclaredConstructor()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Could not deserialize object. Class ${raw.name} does not define a no-argument constructor.")
        }
        constructor.isAccessible = true
        val target = constructor.newInstance()
        for ((key, value) in data) {
            val name = key as String
            val setter = setter(raw, name)
            if (setter != null) {
                setter.invoke(target, convert(value, setter.genericParameterTypes[0]))
                continue
            }
            val field: Field? = raw.fields.firstOrNull { it.name == name && !Modifier.isStatic(it.modifiers) }
            field?.set(target, convert(value, field.genericType))
            // Properties the class has no setter or field for are left out, as Firestore does.
        }
        return target
    }

    private fun setter(raw: Class<*>, name: String): Method? = raw.methods.firstOrNull {
        it.parameterCount == 1 && !Modifier.isStatic(it.modifiers) && it.name.startsWith("set") &&
            decapitalize(it.name.substring(3)) == name
    }

    /** Dotted field paths reach into nested maps. */
    fun field(data: Map<String, Any?>, path: String): Any? {
        var current: Any? = data
        for (part in path.split('.')) {
            current = (current as? Map<*, *>)?.get(part) ?: return null
        }
        return current
    }

    fun contains(data: Map<String, Any?>, path: String): Boolean {
        var current: Any? = data
        for (part in path.split('.')) {
            val map = current as? Map<*, *> ?: return false
            if (!map.containsKey(part)) return false
            current = map[part]
        }
        return true
    }

    /** Firestore's equality: numbers compare by value whether stored as long or double. */
    fun same(a: Any?, b: Any?): Boolean =
        if (a is Number && b is Number) {
            if (a is Long && b is Long) a == b else a.toDouble() == b.toDouble()
        } else a == b

    /** SetOptions.merge(): given fields overwrite, nested maps merge field by field. */
    fun merge(old: Map<String, Any?>, update: Map<String, Any?>): Map<String, Any?> {
        val out = LinkedHashMap(copy(old))
        for ((k, v) in update) {
            val before = out[k]
            @Suppress("UNCHECKED_CAST")
            out[k] = if (v is Map<*, *> && before is Map<*, *>) merge(before as Map<String, Any?>, v as Map<String, Any?>) else copyValue(v)
        }
        return out
    }

    fun copy(data: Map<String, Any?>): Map<String, Any?> {
        val out = LinkedHashMap<String, Any?>()
        for ((k, v) in data) out[k] = copyValue(v)
        return out
    }

    @Suppress("UNCHECKED_CAST")
    private fun copyValue(value: Any?): Any? = when (value) {
        is Map<*, *> -> copy(value as Map<String, Any?>)
        is List<*> -> value.map { copyValue(it) }
        else -> value
    }
}
