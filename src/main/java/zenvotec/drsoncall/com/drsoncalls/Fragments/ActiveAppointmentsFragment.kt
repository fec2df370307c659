package zenvotec.drsoncall.com.drsoncalls.Fragments

/**
 * These file-level constants are private, so they do not clash with the same names declared in
 * other files of this package.
 */
private val ARG_PARAM1 = "param1"
private val ARG_PARAM2 = "param2"
