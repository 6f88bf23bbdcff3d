// Stand-in for the host app's scheme router (not served by any registry): the values of an opened scheme link.
package com.fshows.android.stark.scheme

class SchemeData(val data: Map<String, String>?)
