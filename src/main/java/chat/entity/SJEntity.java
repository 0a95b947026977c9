package chat.entity;

import java.util.List;

/** The "data" of /v2/users/baseInfo: the base infos of the asked users. */
public class SJEntity {
    private List<SJChatUserInfo> entities;

    public List<SJChatUserInfo> getEntities() {
        return entities;
    }
}
