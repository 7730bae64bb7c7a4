package com.dalnevo.base.lib.model

import java.io.Serializable

/**
 * Marker for the data models parsed from the module's responses.
 */
interface BaseModel : Serializable
