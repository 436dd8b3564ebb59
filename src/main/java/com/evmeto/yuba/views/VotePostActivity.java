package com.evmeto.yuba.views;

/**
 * Posting with a vote: the feed editor, whose vote plugin (VoteEditorActivity) adds the vote.
 */
public class VotePostActivity extends PostReleaseActivity {
}
