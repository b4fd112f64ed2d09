/*
 * Wraps the dataset that template tag paths are resolved against.
 */
package ro.renvifen.lemonpos.templating

class TemplateContext(val dataset: HashMap<String, Any>)
