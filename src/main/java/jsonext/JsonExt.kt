package jsonext

import json.JsonHelper

/** The value as JSON text ("null" for null). */
fun Any?.toJsonString(): String = JsonHelper.toJsonString(this)
