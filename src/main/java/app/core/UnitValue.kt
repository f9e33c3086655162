package app.core

object UnitValue {
    /**
     * Prints as "kotlin.Unit", matching how Kotlin renders its Unit value.
     */
    override fun toString() = "kotlin.Unit"
}
