/*
 * Mutable API base URL; the test overwrites it with its mock server's address.
 */
package com.sellarel.jlimomapprototype.utils

object Common {
    var compBaseurl: String = "http://localhost:8080/"
}
