// Stand-in for the payment SDK's fragment dependency holder: a type its screens only carry.
package spay.app

interface FragmentDependency
