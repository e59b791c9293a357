package com.evretra.bls.uilib.widget.expression.util

import com.evretra.bls.uilib.widget.expression.entity.BlExpressionBean

/** Inserts expression into the input (or deletes one character when isDelete); isEmoji tells emoji from stickers. */
class BlExpressionInsertEvent(val expression: BlExpressionBean?, val isDelete: Boolean, val isEmoji: Boolean)
