/*
 * The envelope every server answer arrives in: a status code, an optional message and a payload
 * that may be null.
 */
package com.brivalix.scan.entirepeople.bean.base

class BaseResponse<T>(val code: Int, val data: T?, val message: String?)
