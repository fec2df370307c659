package zenvotec.drsoncall.com.drsoncalls.Fragments

/**
 * These keys are private to this file, so they can share names with the keys in other files.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
