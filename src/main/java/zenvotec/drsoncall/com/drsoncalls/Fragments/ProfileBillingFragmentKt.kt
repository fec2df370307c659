package zenvotec.drsoncall.com.drsoncalls.Fragments

/**
 * These keys are private to this file, so the same names used in other files do not clash.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
