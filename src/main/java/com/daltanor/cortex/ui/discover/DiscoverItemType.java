/*
 * Names three item kinds: carousel, section header and section footer.
 */
package com.daltanor.cortex.ui.discover;

public enum DiscoverItemType {
    Carousel,
    SectionHeader,
    SectionFooter
}
