/*
 * Maps string status codes to integer categories with one exact-match when on the string.
 */
package app.resources

abstract class ErrorCategories {
    companion object{
        /**
         * There is no numeric parsing, so "404" gives 6 while " 404" or "404.0" give 7. As a
         * companion member it is called as ErrorCategories.toCategory without an instance.
         */
        fun toCategory(originalCode: String):Int{
            // Groups status codes into categories 1..6; unlisted codes give 7.
            return when(originalCode){
                "400" -> 6
                "401" -> 6
                "402" -> 6
                "403" -> 6
                "404" -> 6
                "405" -> 6
                "406" -> 6
                "407" -> 6
                "408" -> 6
                "409" -> 6
                "410" -> 6

                "456" -> 6
                "457" -> 6
                "499" -> 6

                "309" -> 4
                "300" -> 4
                "305" -> 4
                "306" -> 4

                "307" -> 5
                "310" -> 5
                "312" -> 5
                "318" -> 5
                "316" -> 5
                "317" -> 5
                "315" -> 5
                "311" -> 5

                "100" -> 1
                "150" -> 1

                "104" -> 2

                "103" -> 3
                "102" -> 3
                "101" -> 3
                "152" -> 3
                "151" -> 3
                "153" -> 3
                else->{
                    // Any string not listed above falls through to 7, whatever its numeric value.
                    7
                }
            }
        }
    }
}
