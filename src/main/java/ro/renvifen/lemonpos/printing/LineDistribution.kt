/*
 * One column: text, width (null shares spare width; defaults to text length), alignment and
 * overflow rule.
 */
package ro.renvifen.lemonpos.printing

class LineDistribution(val text: String, var length: Int? = text.length, val alignment: LineAlignment = LineAlignment.Left, val overflowStrategy: OverflowStrategy = OverflowStrategy.Trim)
