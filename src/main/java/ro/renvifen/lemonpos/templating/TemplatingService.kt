/*
 * Turns a named template into filled text: fill loads its lines from the database, wraps the
 * dataset in a TemplateContext and runs each line through parseLine, which hands each tag's
 * #-split parts to Tag. It returns one string per template line, and a null line yields an empty
 * string.
 */
package ro.renvifen.lemonpos.templating

import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.templating.tags.Tag

class TemplatingService {

  fun fill(name: String, dataset: HashMap<String, Any>, db: Database): ArrayList<String> {
    val templateLines = db.getTemplateLines(name)

    val context = TemplateContext(dataset)

    val res = ArrayList<String>()

    templateLines.forEach {
      res.add(parseLine(it, context))
    }

    return res
  }

  // Replaces every {{path#format#cast}} tag in the line with its evaluated value.
  private fun parseLine(line: String?, context: TemplateContext): String {
    var res = ""
    if (line == null) return res
    var temp = line.indexOf("{{")
    // end starts at -2 so the first copy begins at index 0. For example, "A{{x}}B" with x = 5
    // copies "A", finds end 4, appends "5", then copies the tail from index 6, giving "A5B".
    var end = -2
    while (temp != -1) {
      res += line.substring(end + 2, temp)
      end = line.indexOf("}}", temp)
      val tagValue = line.substring(temp + 2, end).split("#").toTypedArray()
      res += Tag(tagValue).evaluate(context)
      temp = line.indexOf("{{", end)
    }
    res += line.substring(end + 2, line.length)
    return res
  }
}
