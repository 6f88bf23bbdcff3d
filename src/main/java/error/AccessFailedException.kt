/*
 * Exception whose toString shows the message and code; base message empty.
 */
package error

class AccessFailedException(val errorCode: String, val errorMsg: String) : Exception("") {

    override fun toString(): String {
        return "访问失败，${errorMsg}(${errorCode})"
    }
}
