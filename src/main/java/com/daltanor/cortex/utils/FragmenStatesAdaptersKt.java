package com.daltanor.cortex.utils;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * FragmentStateAdapter tags its cached fragments as "f" plus the item id. With default ids (id
 * equals position), position 3 gives "f3"; overriding getItemId changes the tag.
 */
public final class FragmenStatesAdaptersKt {

    /**
     * Retrieves the fragment tag used for the cached fragment by the FragmentStateAdapter
     *
     * @param adapter The FragmentStateAdapter instance
     * @param position The position of the fragment in the adapter
     * @return The Fragment tag
     */
    public static final String getFragmentTag(@NotNull FragmentStateAdapter adapter,
                                              int position) {return "f" + adapter.getItemId(position);}
}
