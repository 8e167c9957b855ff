package app.zenledor

/**
 * An item of the persistent banner slot, such as a TextAndActionBanner.
 */
interface BannerItem
