/*
 * Lets models wrap a suspending call as a cold Flow that emits its one result on each collection.
 */
package ct4.base.mvp

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

interface IBaseModel {

    fun <T> flowCall(block: suspend () -> T): Flow<T> = flow {
        emit(block.invoke())
    }
}
