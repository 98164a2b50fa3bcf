// Stand-in of the chart library's axis value formatter (MPAndroidChart, served by no registry here), under the short name that the app's chart code calls it by: turns an axis value into its label.
package b5

abstract class c_2 {
    /** The label for an axis value. */
    abstract fun d(value: Float): String
}
