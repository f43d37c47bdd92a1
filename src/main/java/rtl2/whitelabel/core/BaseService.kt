/*
 * Empty abstract base class with no members or behaviour of its own.
 */
package rtl2.whitelabel.core

abstract class BaseService {}
