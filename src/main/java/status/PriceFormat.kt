/*
 * Formats cents as yuan; 1250 gives ¥12.5, 100 gives ¥1, null gives ¥0.
 */
package status

import java.math.BigDecimal

fun Int?.formatPrice(): String {
    val price : BigDecimal = BigDecimal.valueOf(this?.toLong() ?: 0L).divide(BigDecimal.valueOf(100)).setScale(2).stripTrailingZeros()
    return "¥${price.toPlainString()}"
}
