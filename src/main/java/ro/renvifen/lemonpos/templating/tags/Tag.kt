/*
 * Renders one template tag whose #-split parts are a dot path, an optional format and an optional
 * cast. evaluate resolves the path through the companion's getValue and converts a string value
 * when a cast is given. It then formats dates with SimpleDateFormat and numbers with
 * DecimalFormat. A null result prints "-", and a value without a format prints through toString.
 */
package ro.renvifen.lemonpos.templating.tags

import java.lang.reflect.Modifier
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import ro.renvifen.lemonpos.templating.TemplateContext

class Tag(args: Array<String>) {

  private var cast: String? = null
  private var format: String? = null
  private var path: String? = null

  init {
    parse(args)
  }

  fun parse(args: Array<String>) {
    if (args.isNotEmpty()) {
      this.path = args[0]
    }

    if (args.size >= 2) {
      format = args[1]
    }

    // The cast is read only when there are exactly three parts; with four or more it stays null.
    if (args.size == 3) {
      cast = args[2]
    }
  }

  fun evaluate(context: TemplateContext): String {
    if (path == null) return ""
    var value = getValue(path!!, context.dataset)

    if (cast != null) {
      value = castValue(value, cast!!)
    }

    if (value == null) return "-"

    if (format == null) return value.toString()

    if (value is Date) {
      return SimpleDateFormat(format).format(value)
    }

    // For example, {{price#0.00#double}} with price "3.5" is cast to 3.5 and prints "3.50", using
    // the default locale's decimal separator.
    if (value is Int || value is Double || value is BigDecimal || value is Number) {
      return DecimalFormat(format).format(value)
    }

    return value.toString()
  }

  private fun castValue(value: Any?, cast: String): Any? {
    return when {
      value == null -> null
      // A "Date" string must match this pattern, otherwise parse throws ParseException.
      value is String && cast == "Date" -> SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value)
      // The primitive simple names are "int" and "double", so these are the cast tokens. Text that
      // does not parse becomes null and prints "-".
      value is String && cast == Int::class.javaPrimitiveType!!.simpleName -> value.toIntOrNull()
      value is String && cast == Double::class.javaPrimitiveType!!.simpleName -> value.toDoubleOrNull()
      else -> value
    }
  }

  companion object {

    fun getValue(path: String, template: Any): Any? {
      return getValue(path.split(".").toTypedArray(), template)
    }

    // Resolves the path through maps, public fields or getters, one segment at a time.
    private fun getValue(path: Array<String>, obj: Any?): Any? {
      if (path.isEmpty() || obj == null) return obj
      // With a single segment the range 1..0 is empty, so the next call returns the value found
      // for that segment.
      val remainingPath = path.sliceArray(IntRange(1, path.size - 1))
      val currentKey = path.first()

      if (obj is HashMap<*, *>) {
        val map = (obj as HashMap<String, Any>)
        if (map.containsKey(currentKey)) {
          return getValue(remainingPath, map[currentKey])
        }
        return null
      }

      // declaredFields lists only the object's own class. Kotlin properties compile to private
      // fields, so they resolve through the getter branch instead, for example dataset via
      // getDataset.
      for (field in obj.javaClass.declaredFields) {
        if (field.name == currentKey && Modifier.isPublic(field.modifiers)) {
          return getValue(remainingPath, obj.javaClass.getDeclaredField(currentKey).get(obj))
        }
      }

      // For example, the segment "name" is looked up as getName among the public methods,
      // including inherited ones, and is invoked with no arguments.
      val getMethod = "get" + currentKey[0].toString().uppercase() + currentKey.substring(1)
      for (m in obj.javaClass.methods) {
        if (m.name == getMethod) {
          return getValue(remainingPath, obj.javaClass.getMethod(getMethod).invoke(obj))
        }
      }

      return null
    }
  }
}
