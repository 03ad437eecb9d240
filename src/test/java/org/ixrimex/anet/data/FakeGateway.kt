package org.ixrimex.anet.data

import java.lang.reflect.Proxy

/** A [BackendGateway] whose calls answer at once with [answers] by method name; a call without one fails. */
fun fakeGateway(answers: Map<String, BackendResult<*>>): BackendGateway =
    Proxy.newProxyInstance(BackendGateway::class.java.classLoader, arrayOf(BackendGateway::class.java)) { _, method, _ ->
        answers[method.name] ?: error("unexpected call ${method.name}")
    } as BackendGateway

val backendDown = BackendResult.Failure("protocol_error", BackendFailureKind.RETRYABLE)
