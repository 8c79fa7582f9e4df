package com.bradavo.baseui.usecase

/**
 * Contract for a use case: consumes In and produces Out synchronously through execute.
 */
interface BaseUseCase<in In, Out> {

    /**
     *
     * All use cases need to implement this method.
     *
     */
    fun execute(input: In): Out
}
