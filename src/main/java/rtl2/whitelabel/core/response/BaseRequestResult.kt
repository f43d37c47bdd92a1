package rtl2.whitelabel.core.response

/**
 * Wraps one non-null request result.
 */
class BaseRequestResult<T>(val result: T)
