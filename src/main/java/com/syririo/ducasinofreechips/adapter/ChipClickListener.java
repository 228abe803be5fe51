package com.syririo.ducasinofreechips.adapter;

/**
 * Told which chip row was tapped.
 */
public interface ChipClickListener {
    /**
     * chipId is the chip's server id; position is the row's adapter position when tapped.
     */
    void onChipClick(int chipId, int position);
}
