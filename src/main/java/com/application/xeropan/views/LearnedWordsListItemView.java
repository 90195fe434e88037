/*
 * Holds one learned-word row in a `RecyclerView`: the icon and text views are found once when the
 * holder is created, and `bind` fills them for each expression.
 */
package com.application.xeropan.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.models.enums.ExpressionStatus;

public class LearnedWordsListItemView extends RecyclerView.ViewHolder {

    public ImageView wordIcon;

    public TextView word;

    public LearnedWordsListItemView(@NonNull View itemView) {
        super(itemView);

        wordIcon = (ImageView) itemView.findViewById(R.id.wordIcon);
        word = (TextView) itemView.findViewById(R.id.word);
    }

    /**
     * A status other than ACTIVE or PASSIVE leaves the icon untouched, so a recycled holder keeps
     * the icon of the row it showed before.
     */
    public void bind(ExpressionDTO dto){
        if(dto.getStatus() == ExpressionStatus.ACTIVE) wordIcon.setImageResource(R.drawable.icon_active_vocabulary);
        else if (dto.getStatus() == ExpressionStatus.PASSIVE) wordIcon.setImageResource(R.drawable.icon_passive_vocabulary);

        word.setText(dto.getExpression());
    }
}
