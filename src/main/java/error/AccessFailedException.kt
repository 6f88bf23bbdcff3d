package error

class AccessFailedException : Exception("") {

    val errorCode: String = ""
    val errorMsg: String = ""

    /**
     * The exception message is empty, so the text and code appear only here.
     */
    override fun toString(): String {
        return "访问失败，${errorMsg}(${errorCode})"
    }
}
