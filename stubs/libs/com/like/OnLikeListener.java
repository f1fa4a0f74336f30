// Stand-in for the LikeButton library (not served on any registry): told when the user likes or
// unlikes a LikeButton.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
