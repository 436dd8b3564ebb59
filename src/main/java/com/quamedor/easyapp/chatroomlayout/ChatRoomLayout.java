/*
 * Chat room container that stacks three FrameLayout layers (content, a bottom-anchored command bar
 * and an overlay) and connects the action buttons inside them to a shared command and expansion
 * channel. The constructor reads XML attributes, may build a CommandLayoutActionProvider from a
 * class name, and calls launch() unless lazyLaunch is set. launch() adds the layers, inflates the
 * command layout, collects IActionButton and IActionContainer views, then replays the commands and
 * expansion state queued before launch. Buttons send commands through the inner dispatcher: plain
 * commands go to the ICommandHandler and layout commands go to the provider, while
 * broadcastCommand sends commands down to the buttons.
 */
package com.quamedor.easyapp.chatroomlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class ChatRoomLayout extends CoordinatorLayout implements ILayoutProvider {

    private final LinkedList<IActionButton> actionButtons = new LinkedList<>();
    private final LinkedList<IActionContainer> actionContainers = new LinkedList<>();
    /**
     * Commands broadcast before launch, keyed by name. A repeated name keeps its first position
     * but only its latest args: broadcasting "x" with a and then "x" with b replays "x" once, with
     * b.
     */
    private final LinkedHashMap<String, Object> pendingCommands = new LinkedHashMap<>();
    /**
     * Provider-bound layout commands issued before launch are queued here under the same keying
     * rule.
     */
    private final LinkedHashMap<String, Object> pendingLayoutCommands = new LinkedHashMap<>();
    /**
     * Held while a command is queued and while launch() replays and clears both queues.
     */
    private final Object lock = new Object();
    private final int commandLayoutId;
    private final boolean lazyLaunch; //为true时需要手动调用launch()
    private final CommandLayoutActionProvider commandActionProvider;
    private final FrameLayout commandLayout;
    private final FrameLayout contentLayout;
    private final FrameLayout overlayLayout;
    /**
     * Receives plain commands from buttons; while it is null, those commands are dropped.
     */
    private ICommandHandler commandHandler = null;

    /**
     * Handed to the provider and to every collected button. Plain commands go to commandHandler,
     * and layout commands go through dispatchCommandLayout, which queues them until launch.
     */
    private final ICommandDispatcher commandDispatcher = new ICommandDispatcher() {
        @Override
        public void dispatchCommand(@NonNull String command, @Nullable Object args) {
            if (commandHandler != null) {
                commandHandler.onCommand(ChatRoomLayout.this, command, args);
            }
        }

        @Override
        public void dispatchLayoutCommand(@NonNull String command, @Nullable Object args) {
            ChatRoomLayout.this.dispatchCommandLayout(command, args);
        }
    };

    private boolean commandExpanded;
    /**
     * Expanded state requested before launch; launch() applies it after the buttons have been
     * initialized.
     */
    private boolean pendingExpanded = false;
    private boolean launched = false;

    public ChatRoomLayout(Context context) {
        this(context, null);
    }

    public ChatRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ChatRoomLayout);

        // 0 when the attribute is absent, which launch() treats as no command layout to inflate.
        commandLayoutId = styledAttributes.getResourceId(R.styleable.ChatRoomLayout_commandLayoutId, 0);
        String commandActionProviderClass = styledAttributes.getString(R.styleable.ChatRoomLayout_commandActionProviderClass);
        commandExpanded = styledAttributes.getBoolean(R.styleable.ChatRoomLayout_commandExpanded, false);
        lazyLaunch = styledAttributes.getBoolean(R.styleable.ChatRoomLayout_lazyLaunch, false);
        // Starts equal to the attribute, so launch() changes nothing unless broadcastExpanded
        // asked for another value before launch.
        pendingExpanded = commandExpanded;

        styledAttributes.recycle();
        //初始化provider
        CommandLayoutActionProvider provider = null;
        if (commandActionProviderClass != null) {
            try {
                // The class needs an accessible no-argument constructor. A name that is missing,
                // cannot be instantiated or is not a CommandLayoutActionProvider makes
                // construction fail with IllegalArgumentException.
                provider = (CommandLayoutActionProvider) Class.forName(commandActionProviderClass).newInstance();
            } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("Cannot create commandActionProviderClass: " + commandActionProviderClass, e);
            }
        }
        if (provider != null) {
            provider.setCommandDispatcher(commandDispatcher);
        }
        commandActionProvider = provider;
        //初始化各个FrameLayout
        FrameLayout contentFrameLayout = new FrameLayout(context);
        FrameLayout commandFrameLayout = new FrameLayout(context);
        FrameLayout overlayFrameLayout = new FrameLayout(context);

        commandLayout = commandFrameLayout;
        contentLayout = contentFrameLayout;
        overlayLayout = overlayFrameLayout;
        //非lazy时立即加载
        if (!lazyLaunch) {
            // With lazyLaunch, broadcast commands, layout commands and expansion requests are only
            // stored until launch() runs.
            launch();
        }
    }

    //向按钮广播命令,直到某个按钮处理了该命令为止
    //未launch时先缓存命令
    public final void broadcastCommand(@NonNull String command, @Nullable Object args) {
        // Buttons are tried in collection order, depth-first in child order. If no button returns
        // true, the command has no effect.
        if (launched) {
            synchronized (actionButtons) {
                for (IActionButton b : actionButtons) {
                    if (b.handleCommand(command, args)) {
                        break;
                    }
                }
            }
        } else {
            synchronized (lock) {
                // Checked again under the lock because launch() may have finished between the
                // first check and acquiring the lock.
                if (launched) {
                    synchronized (actionButtons) {
                        for (IActionButton b : actionButtons) {
                            if (b.handleCommand(command, args)) {
                                break;
                            }
                        }
                    }
                } else {
                    pendingCommands.put(command, args);
                }
            }
        }
    }

    //转发控制层展开状态,同步于按钮层
    public final void broadcastExpanded(boolean expanded) {
        if (launched) {
            // Only a change is pushed. Buttons get setExpanded(expanded, false), meaning not from
            // the user, and containers follow.
            if (commandExpanded != expanded) {
                commandExpanded = expanded;
                synchronized (actionButtons) {
                    for (IActionButton actionButton : actionButtons) {
                        actionButton.setExpanded(expanded, false);
                    }
                }
                synchronized (actionContainers) {
                    for (IActionContainer actionButtonGroup : actionContainers) {
                        actionButtonGroup.setExpanded(expanded);
                    }
                }
            }
        } else {
            // Before launch, only the last requested value is kept.
            pendingExpanded = expanded;
        }
    }

    //递归搜索所有按钮宿主,加入对应的列表
    private void collectActions(View root) {
        // A button is recorded but its children are not searched. A container is recorded and
        // still searched, so buttons nested inside containers are found.
        if (root instanceof IActionButton) {
            actionButtons.add((IActionButton) root);
        } else {
            if (root instanceof IActionContainer) {
                actionContainers.add((IActionContainer) root);
            }

            if (root instanceof ViewGroup) {
                ViewGroup layout = (ViewGroup) root;

                for (int i = 0, count = layout.getChildCount(); i < count; i++) {
                    collectActions(layout.getChildAt(i));
                }
            }
        }
    }

    //把控制层命令交给provider处理
    //未launch时先缓存命令
    public final void dispatchCommandLayout(@NonNull String command, @Nullable Object args) {
        if (commandActionProvider != null) {
            if (launched) {
                commandActionProvider.onCommand(this, command, args);
            } else {
                synchronized (lock) {
                    if (launched) {
                        commandActionProvider.onCommand(this, command, args);
                    } else {
                        pendingLayoutCommands.put(command, args);
                    }
                }
            }
        }
    }

    //把命令层的底部放到距离本view底部startingFromBottom的位置
    public final void fixCommandLayoutY(int startingFromBottom) {
        // For example, a height of 1000, a command bar of 200 and startingFromBottom of 50 give y
        // = 750, so the bar's bottom sits 50 above this view's bottom. It uses measured sizes, so
        // it is meaningful only after measuring.
        commandLayout.setY(getMeasuredHeight() - commandLayout.getMeasuredHeight() - startingFromBottom);
    }

    public final boolean isCommandExpanded() {
        return commandExpanded;
    }

    public boolean isLaunched() {
        return launched;
    }

    public final void launch() {
        //防重复
        if (launched) {
            return;
        }
        launched = true;
        //填充commandlayout
        FrameLayout commandLayout = this.commandLayout;

        CoordinatorLayout.LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The add order sets the drawing order: content at the back, the bottom-gravity command
        // bar over it, and the overlay on top.
        addView(contentLayout, contentParams);
        CoordinatorLayout.LayoutParams commandParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        commandParams.gravity = Gravity.BOTTOM;
        addView(commandLayout, commandParams);

        CoordinatorLayout.LayoutParams overlRayParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(overlayLayout, overlRayParams);

        if (commandLayoutId > 0) {
            LayoutInflater.from(commandLayout.getContext()).inflate(commandLayoutId, commandLayout, true);
        }
        //搜索acitonbutton的层次结构
        setupChildren();
        // The provider receives the inflated command layout only after the buttons already have
        // their dispatcher and expansion state.
        if (commandActionProvider != null) {
            commandActionProvider.onCommandLayoutCreated(this, commandLayout);
        }
        synchronized (lock) {
            //补发缓存的命令
            if (commandActionProvider != null) {
                // Layout commands are replayed before button commands, each in the order they were
                // first queued.
                for (Map.Entry<String, Object> entry : pendingLayoutCommands.entrySet()) {
                    commandActionProvider.onCommand(this, entry.getKey(), entry.getValue());
                }
            }
            pendingLayoutCommands.clear();

            for (Map.Entry<String, Object> entry : pendingCommands.entrySet()) {
                // launched is already true here, so this delivers straight to the buttons.
                broadcastCommand(entry.getKey(), entry.getValue());
            }
            pendingCommands.clear();
            //通知acitonbutton展开状态
            broadcastExpanded(pendingExpanded);
        }
    }

    //ilayoutprovider的接口实现
    @Override
    public ViewGroup provideLayout(int layerLevel) {
        // Level numbers do not follow drawing order: 0 is this view, 1 the command bar, 2 the
        // content and 3 the overlay. Any other level returns null.
        switch (layerLevel) {
            case 0:
                return this;
            case 1:
                return commandLayout;
            case 2:
                return contentLayout;
            case 3:
                return overlayLayout;
            default:
                return null;
        }
    }

    /**
     * Buttons are collected only once, inside launch(), so views added afterwards are neither set
     * up here nor reached by broadcasts.
     */
    private void initActionButtons() {
        synchronized (actionButtons) {
            boolean superExpanded = commandExpanded;

            for (IActionButton actionButton : actionButtons) {
                // The initial state uses the single-argument setExpanded, while broadcastExpanded
                // passes fromUser as false.
                actionButton.setExpanded(superExpanded);
                //为按钮提供父view地址
                actionButton.provideLayout(this);
                //为按钮提供发送消息的机制
                actionButton.provideCommandDispatcher(commandDispatcher);
            }
        }
    }

    private void initActionContainers() {
        synchronized (actionContainers) {
            boolean superExpanded = commandExpanded;

            for (IActionContainer actionContainer : actionContainers) {
                actionContainer.setExpanded(superExpanded);
            }
        }
    }

    private void setupChildren() {
        collectActions(this);
        initActionButtons();
        initActionContainers();
    }

    public final void setCommandHandler(ICommandHandler handle) {
        // May be set or replaced at any time; null stops the forwarding of plain commands.
        commandHandler = handle;
    }
}
