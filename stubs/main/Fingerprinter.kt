// Stand-in for the maker's outside library (not fetched): only the type is used.
package com.fingerprintjs.android.fingerprint

class Fingerprinter
