/*
 * Holds a fixed company identifier; the test passes it to the API stub.
 */
package com.sellarel.jlimomapprototype

object Config {
    const val companyId = "jlimo"
}
