package org.ixrimex.anet.data

/** Версии редакций юридических документов. */
data class LegalVersions(val terms: String, val privacy: String, val personalData: String)
