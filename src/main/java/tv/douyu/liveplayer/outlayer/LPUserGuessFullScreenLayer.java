package tv.douyu.liveplayer.outlayer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.evmeto.module.enjoyplay.quiz.QuizAbstractProxy;

/**
 * The quiz (guess) layer of the full-screen (landscape) player: the portrait layer's behaviour,
 * for the landscape user.
 */
public class LPUserGuessFullScreenLayer extends LPUserGuessLayer {

    public LPUserGuessFullScreenLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public QuizAbstractProxy.Type getType() {
        return QuizAbstractProxy.Type.USER_LANDSCAPE;
    }
}
