// Stand-in for the payment SDK's dependency scope holder: a type its screens only carry.
package spay.app

interface ScopeHolder
