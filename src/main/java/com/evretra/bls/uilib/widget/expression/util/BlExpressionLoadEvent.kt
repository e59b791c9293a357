package com.evretra.bls.uilib.widget.expression.util

import com.evretra.bls.uilib.widget.expression.entity.BlExpressionGroupBean

/** The expression groups finished loading. */
class BlExpressionLoadEvent(val groupList: List<BlExpressionGroupBean>?)
