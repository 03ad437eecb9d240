// Stand-in for the payment SDK's error thrown when a screen gives no view binding.
package spay.app

object MissingBindingException : IllegalStateException("Fragment has no view binding")
