package tv.douyu.nf.core.bean;

import com.evmeto.module.base.model.Game;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of the second-level category request: the games of a column.
 */
public class SecondLevelCategoryBean implements Serializable {

    private List<Game> list;

    public List<Game> getList() {
        return list;
    }

    public void setList(List<Game> list) {
        this.list = list;
    }

}
