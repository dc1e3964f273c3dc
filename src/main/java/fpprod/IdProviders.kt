package fpprod

/** Device id providers held by the settings */
internal class AndroidIdProvider

internal class GsfIdProvider

internal class MediaDrmIdProvider
